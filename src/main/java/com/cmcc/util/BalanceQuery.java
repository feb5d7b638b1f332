/*
 * Sends one signed request with the pass id and no extra parameters, then turns the four numeric
 * answer fields into Longs for the callback. A failure's code and message are dropped, and the
 * caller only receives onBalanceFailed.
 */
package com.cmcc.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询咪咕币帐户：可用总数、其中充值所得与赠送所得，以及即将过期的赠送数。
 */
public class BalanceQuery {

	public interface BalanceCallback {
		void onBalanceLoaded(Long total, Long charged, Long donated, Long expiring);

		void onBalanceFailed();
	}

	private final Context context;
	private final String passId;

	public BalanceQuery(Context context, String passId) {
		this.context = context;
		this.passId = passId;
	}

	public void query(final BalanceCallback callback) {
		SignedRequest.send(context, "/query/queryBalance.do", passId, new HashMap<String, String>(), new SignedRequest.Listener() {
			@Override
			public void onAnswer(Map<String, String> answer) {
				// Each field is parsed with Long.valueOf, so the answer values must be decimal
				// integer strings.
				callback.onBalanceLoaded(Long.valueOf(answer.get("total")), Long.valueOf(answer.get("charged")),
						Long.valueOf(answer.get("donated")), Long.valueOf(answer.get("expiring")));
			}

			@Override
			public void onFailure(String code, String message) {
				callback.onBalanceFailed();
			}
		});
	}
}
