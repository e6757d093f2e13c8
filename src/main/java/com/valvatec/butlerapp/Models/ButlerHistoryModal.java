package com.valvatec.butlerapp.Models;

import java.util.List;

/**
 * Reply of GetButlerHistory: the open orders a butler may take (new_task) and the butler's own
 * orders not yet completed (accpted_task, spelled as the server sends it).
 */
public class ButlerHistoryModal {
    private int success;
    private DataBean data;

    public int getSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TaskBean> new_task;
        private List<TaskBean> accpted_task;

        public List<TaskBean> getNew_task() {
            return new_task;
        }

        public List<TaskBean> getAccpted_task() {
            return accpted_task;
        }
    }

    public static class TaskBean {
        private String order_uid;
        private String delivery_type;
        private String date;

        public String getOrder_uid() {
            return order_uid;
        }

        public String getDelivery_type() {
            return delivery_type;
        }

        public String getDate() {
            return date;
        }
    }
}
