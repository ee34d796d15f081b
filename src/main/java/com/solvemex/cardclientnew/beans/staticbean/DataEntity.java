/*
 * Adds one generic Data payload of type J to BaseEntity.
 */
package com.solvemex.cardclientnew.beans.staticbean;

public class DataEntity<J> extends BaseEntity {
    private J Data;

    public J getData() {
        return Data;
    }

    public void setData(J Data) {
        this.Data = Data;
    }
}
