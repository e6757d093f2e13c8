/*
 * Plain holder for one task row: order id, task type, description and date. Each value is set on
 * its own and read back unchanged, with no checks, so a field that was never set reads as null.
 */
package com.valvatec.butlerapp.Models;

/**
 * One row of the task lists in MyTasks.
 */
public class ButlerHistoryNotRModal {
    private String orderUid;
    private String taskType;
    private String taskdescription;
    private String date;

    public String getOrderUid() {
        return orderUid;
    }

    public void setOrderUid(String orderUid) {
        this.orderUid = orderUid;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskdescription() {
        return taskdescription;
    }

    public void setTaskdescription(String taskdescription) {
        this.taskdescription = taskdescription;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
