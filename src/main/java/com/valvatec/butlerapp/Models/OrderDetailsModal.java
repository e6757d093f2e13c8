/*
 * Gson maps the order-detail JSON onto these nested classes by field name. DataBean carries the
 * order's butler id, status, name and image, one PickupLocationBean, one DropoffLocationBean and a
 * list of OrderProdcutsBean. Every value, coordinates and quantities included, is kept as a
 * String, so a caller must parse it before using it as a number. The objects have only getters, so
 * they keep their values once parsed.
 */
package com.valvatec.butlerapp.Models;

import java.util.List;

/**
 * Reply of orderlistdetail: one order with its pickup restaurant, drop-off point, customer and
 * products (order_prodcuts, spelled as the server sends it).
 */
public class OrderDetailsModal {
    private int success;
    private String message;
    private DataBean data;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String butler_id;
        private String status;
        private String name;
        private String profile_image;
        /**
         * Pickup and drop-off are separate types because their keys differ: restaurant_latitude
         * and restaurant_longitude here, order_latitude and order_longitude there.
         */
        private PickupLocationBean pickup_location;
        private DropoffLocationBean dropoff_location;
        /**
         * Null when the key is missing from the reply, and an empty list when the JSON array is
         * empty.
         */
        private List<OrderProdcutsBean> order_prodcuts;

        public String getButler_id() {
            return butler_id;
        }

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getProfile_image() {
            return profile_image;
        }

        public PickupLocationBean getPickup_location() {
            return pickup_location;
        }

        public DropoffLocationBean getDropoff_location() {
            return dropoff_location;
        }

        public List<OrderProdcutsBean> getOrder_prodcuts() {
            return order_prodcuts;
        }
    }

    public static class PickupLocationBean {
        private String restaurant_name;
        private String address;
        private String city;
        private String state;
        private String zipcode;
        /**
         * Coordinates as text, for example "12.97". Double.parseDouble turns them into degrees,
         * and blank text makes it throw NumberFormatException.
         */
        private String restaurant_latitude;
        private String restaurant_longitude;

        public String getRestaurant_name() {
            return restaurant_name;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZipcode() {
            return zipcode;
        }

        public String getRestaurant_latitude() {
            return restaurant_latitude;
        }

        public String getRestaurant_longitude() {
            return restaurant_longitude;
        }
    }

    public static class DropoffLocationBean {
        private String order_latitude;
        private String order_longitude;

        public String getOrder_latitude() {
            return order_latitude;
        }

        public String getOrder_longitude() {
            return order_longitude;
        }
    }

    public static class OrderProdcutsBean {
        private String food_name;
        /**
         * quantity is text such as "2" and must be parsed before any arithmetic.
         */
        private String quantity;

        public String getFood_name() {
            return food_name;
        }

        public String getQuantity() {
            return quantity;
        }
    }
}
