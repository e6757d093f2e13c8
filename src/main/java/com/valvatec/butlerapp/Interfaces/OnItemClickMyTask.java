package com.valvatec.butlerapp.Interfaces;

/**
 * Callback for a tapped task item, passing its order uid, description and type.
 */
public interface OnItemClickMyTask {
    void OnItemClick(String orderUid, String taskDescription, String taskType);
}
