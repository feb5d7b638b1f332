/*
 * Extends ArrayList so that an optional listener is told about each add(E) and remove(Object)
 * call. The listener fires after the list operation, even when remove finds nothing. Other
 * mutators, such as addAll or clear, go straight to ArrayList without notifying anyone.
 */
package cn.evnefen.msmf.util;

import java.util.ArrayList;

public class CustomArrayList<E> extends ArrayList<E> {

    private CallBack mCallBack;

    public CustomArrayList() {
        super();
    }

    public CustomArrayList(CallBack callBack) {
        super();
        mCallBack = callBack;
    }

    @Override
    public boolean add(E object) {
        boolean returnData = super.add(object);
        if (mCallBack != null) {
            mCallBack.onCallBack();
        }
        return returnData;
    }

    @Override
    public boolean remove(Object object) {
        boolean returnData = super.remove(object);
        if (mCallBack != null) {
            mCallBack.onCallBack();
        }
        return returnData;
    }

    /**
     * Replaces any listener given to the constructor; passing null stops notifications.
     */
    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public static interface CallBack {
        public abstract void onCallBack();
    }
}
