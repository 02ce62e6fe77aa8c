/*
 * Forwards banner page setup to ConvenientBanner.setPages through two static methods, one taking
 * pages as lists of HomeBanner and one taking an untyped list; each returns whatever setPages
 * returns.
 */
package com.garnevio.dexuan.utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.garnevio.dexuan.entity.resp.HomeBanner;

import java.util.List;

public class BannerUtil {

    public static ConvenientBanner setPages(ConvenientBanner convenientBanner, CBViewHolderCreator holderCreator, List<List<HomeBanner>> datas){
        return convenientBanner.setPages(holderCreator,datas);
    }

    public static ConvenientBanner setBannerPages(ConvenientBanner convenientBanner, CBViewHolderCreator holderCreator, List datas){
        return convenientBanner.setPages(holderCreator,datas);
    }


}
