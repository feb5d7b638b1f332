/*
 * Abstract IAction that stores an action ID fixed at construction; subclasses supply action for
 * the request and actionBack for the ResponseBean result.
 */
package com.melvenia.prize.view;

import com.melvenia.loginsdk.bean.ResponseBean;

public abstract class ActionBase<PT, RT> implements IAction<PT, RT> {

    private int actionId;

    public ActionBase(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public final int getActionId() {
        return actionId;
    }

    @Override
    public abstract void action(PT bundle);

    @Override
    public abstract void actionBack(ResponseBean<RT> responseBean);
}
