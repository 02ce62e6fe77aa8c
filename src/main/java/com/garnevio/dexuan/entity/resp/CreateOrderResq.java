/*
 * Holds the reply to creating an order: amounts, a date, ids, an identity value, a logistics flag
 * and the order number, all as strings with plain getters and setters.
 */
package com.garnevio.dexuan.entity.resp;

public class CreateOrderResq {
    /**
     * Most fields are camelCase while order_id is snake case. A reflection-based mapper fills each
     * field only from a key spelled exactly like it, so renaming any of them changes which key it
     * reads.
     */
    private String amountLogistics;
    private String amountReal;
    private String amountTotle;
    private String dateAdd;
    /**
     * id and order_id are separate fields, and nothing here ties one to the other.
     */
    private String id;
    private String identity;
    /**
     * A flag held as text rather than a boolean, so callers must compare it as a string.
     */
    private String isNeedLogistics;
    private String orderNumber;
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAmountLogistics() {
        return amountLogistics;
    }

    public void setAmountLogistics(String amountLogistics) {
        this.amountLogistics = amountLogistics;
    }

    public String getAmountReal() {
        return amountReal;
    }

    public void setAmountReal(String amountReal) {
        this.amountReal = amountReal;
    }

    public String getAmountTotle() {
        return amountTotle;
    }

    public void setAmountTotle(String amountTotle) {
        this.amountTotle = amountTotle;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getIsNeedLogistics() {
        return isNeedLogistics;
    }

    public void setIsNeedLogistics(String isNeedLogistics) {
        this.isNeedLogistics = isNeedLogistics;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
