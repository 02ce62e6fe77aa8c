/* Stand-in for AndroidPicker 1.5.x (not served): a county (JSON keys areaId, areaName). */
package cn.qqtheme.framework.entity;

public class County extends Area {
}
