package com.solrerix.bistrostays.pojo;

import com.solrerix.bistrostays.model.CustomDialogInnerCollectionDataModel;

import java.util.ArrayList;

/**
 * This is the Inner collection of the custom Dialog POJO class.
 */


public class CustomDialogInnerCollectionPOJO {

    private ArrayList<CustomDialogInnerCollectionDataModel> arrayList;

    public ArrayList<CustomDialogInnerCollectionDataModel> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<CustomDialogInnerCollectionDataModel> arrayList) {
        this.arrayList = arrayList;
    }
}
