/*
 * Like ActionBase, but actionBack does nothing, so a subclass implements only action; the action
 * ID is fixed at construction.
 */
package com.melvenia.prize.view;

import com.melvenia.loginsdk.bean.ResponseBean;


public abstract class ActionJump<PT, RT> implements IAction<PT, RT> {

	private int actionId;

	public ActionJump(int actionId) {
		this.actionId = actionId;
	}

	@Override
	public final int getActionId() {
		return actionId;
	}

	@Override
	public abstract void action(PT bundle);

	@Override
	public void actionBack(ResponseBean<RT> responseBean) {

	}
}
