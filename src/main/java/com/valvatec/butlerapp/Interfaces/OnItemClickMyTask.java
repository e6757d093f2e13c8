package com.valvatec.butlerapp.Interfaces;

/**
 * Callback for a tapped task item, passing its type, order id and user id.
 */
public interface OnItemClickMyTask {
    void OnItemClick(String type, String orderId, String userId);
}
