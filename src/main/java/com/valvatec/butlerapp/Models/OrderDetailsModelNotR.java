package com.valvatec.butlerapp.Models;

/**
 * One product row of ManageOrders: name, quantity and, when there is one, the flavour.
 */
public class OrderDetailsModelNotR {
    private String name;
    private String quantity;
    private String flavour_name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getFlavour_name() {
        return flavour_name;
    }
}
