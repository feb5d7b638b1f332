/*
 * Sends the emoji service's requests over HTTP and turns each text response into a Message for the
 * caller's Handler. Each request method checks network availability, fills the inherited
 * httpParams list with a server method name, common fields and caller parameters, builds
 * httpRequest against the inherited URL, and starts it asynchronously. The callback hands the
 * response text and an empty result object of the expected type to handlerReturnData.
 * handlerReturnData parses the JSON with the inherited gson, picks a payload, and posts what=1 on
 * success or what=0 on failure. Most methods share the same httpParams list and the httpRequest
 * field across calls instead of building their own. When offline, most methods show a short toast
 * instead of sending.
 */
package com.dalretra.dm.emoji.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.model.AcceptReturnBO;
import com.dalretra.dm.emoji.model.CodeValidateReturnBO;
import com.dalretra.dm.emoji.model.EmojiBannerReturnBO;
import com.dalretra.dm.emoji.model.EmojiBlagReturnBO;
import com.dalretra.dm.emoji.model.EmojiDetailReturnBO;
import com.dalretra.dm.emoji.model.EmojiOrderReturnBO;
import com.dalretra.dm.emoji.model.EmojiPackageListReturnBO;
import com.dalretra.dm.emoji.model.EmojiSearchReturnBO;
import com.dalretra.dm.emoji.model.EmojiSendReturnBO;
import com.dalretra.dm.emoji.model.HolidayBannerReturnBO;
import com.dalretra.dm.emoji.model.HolidayMenuReturnBO;
import com.dalretra.dm.emoji.model.HotWordReturnBO;
import com.dalretra.dm.emoji.model.IntegralBO;
import com.dalretra.dm.emoji.model.LoginReturnBO;
import com.dalretra.dm.emoji.model.MessageReturnBO;
import com.dalretra.dm.emoji.model.NewEmojiCountReturnBO;
import com.dalretra.dm.emoji.model.PushBO;
import com.dalretra.dm.emoji.model.UpdateMenuReturnBo;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.base.BaseBO;
import com.dalretra.dm.libaray.base.BaseRequestAPI;
import com.dalretra.dm.libaray.common.api.EmojiRequestAPI;
import com.dalretra.dm.libaray.common.tool.NetWorkUtil;
import com.dalretra.dm.libaray.common.tool.PatternUtil;
import com.dalretra.dm.libaray.service.http.HttpRequestFactory;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 动画表情请求数据的类,其中doXXX方法中的参数都是对应的接口含义
 * 
 */
public class EmojiRequestAPIImpl extends BaseRequestAPI implements
		EmojiRequestAPI {

	/**
	 * Application object passed to addCommonParams by every method that calls it; doIntegral also
	 * reads the userId value from its getUserPhoneNum().
	 */
	private BaseApplication baseApplication;

	/**
	 * The context goes to the base class; the code below reads an inherited context field for
	 * network checks, toasts and request building.
	 */
	public EmojiRequestAPIImpl(Context context, BaseApplication baseApplication) {
		super(context);
		this.baseApplication = baseApplication;
	}

	/**
	 * Requests the regular emoji package list under queryCEmojiList plus any caller params. This
	 * method has no offline branch, so without network it shows no toast and sends no message, and
	 * the handler never hears back.
	 */
	@Override
	public void doGetRegularEmojiList(final Handler handler,
			List<NameValuePair> params) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			// addCommonParams prepares httpParams for the named server method; every pair added
			// after it follows those common entries.
			addCommonParams("queryCEmojiList", baseApplication);
			// Null or empty params are skipped. The list is appended to, not merged, so a caller
			// pair whose name repeats an earlier one is sent as a second entry.
			if (params != null && params.size() > 0) {
				httpParams.addAll(params);
			}
			// The request is built only once httpParams is complete; httpRequestUrl is the
			// endpoint shared by every method except doPushMsg.
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			// This returns at once, and the reply arrives later in textLoaded, so the handler
			// always gets its message asynchronously.
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							// The fresh EmojiPackageListReturnBO is only a type marker;
							// handlerReturnData replaces it with the object parsed from text.
							handlerReturnData(handler, text,
									new EmojiPackageListReturnBO());
						}
					});
		}
	}

	/**
	 * Fetches one package's detail under queryCEmojiDetail, sending the id as a single pair. On
	 * success msg.obj is the parsed detail's content field, not the whole object.
	 */
	@Override
	public void doGetRegularEmojiDetail(final Handler handler, String id) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("queryCEmojiDetail", baseApplication);
			httpParams.add(new BasicNameValuePair("id", id));
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text,
									new EmojiDetailReturnBO());
						}
					});
		} else {
			// Offline, the user sees the msg_not_network toast and the handler receives no
			// message, so callers must not block waiting for one.
			Toast.makeText(context, R.string.msg_not_network,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Orders a regular emoji under addCOrderRelationShip. EmojiOrderReturnBO must report
	 * isSuccess() for what=1, and then msg.obj is its content field.
	 */
	@Override
	public void doBuyRegularEmoji(final Handler handler,
			List<NameValuePair> params) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("addCOrderRelationShip", baseApplication);
			if (params != null && params.size() > 0) {
				httpParams.addAll(params);
			}
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text,
									new EmojiOrderReturnBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Lists magic emotions. A plain BaseBO marker matches none of the typed branches in
	 * handlerReturnData, so the reply is parsed as BaseBO. msg.obj is its resultMessage string on
	 * both success and failure.
	 */
	@Override
	public void doGetMagicEmojiList(final Handler handler,
			List<NameValuePair> params) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("queryMagicEmotionList", baseApplication);
			if (params != null && params.size() > 0) {
				httpParams.addAll(params);
			}
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text, new BaseBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void doGetCaiManEmojiList(Handler handler, List<NameValuePair> params) {
	}

	/**
	 * Fetches search hot words under getHotWord. On success msg.obj is the content field of the
	 * parsed HotWordReturnBO.
	 */
	@Override
	public void doGetHotWords4Search(final Handler handler,
			List<NameValuePair> params) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("getHotWord", baseApplication);
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text,
									new HotWordReturnBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Searches regular emoji under searchEmoji and reuses EmojiPackageListReturnBO. A reply that
	 * parses therefore reports what=1 with the whole object, whether or not isSuccess() holds.
	 */
	@Override
	public void doSearchRegularEmojiList(final Handler handler,
			List<NameValuePair> params) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("searchEmoji", baseApplication);
			if (params != null && params.size() > 0) {
				httpParams.addAll(params);
			}
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text,
									new EmojiPackageListReturnBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Orders a magic emoji without addCommonParams. The list holds only
	 * method=addMEOrderRelationship plus the caller's params, so common fields are sent only if
	 * the caller supplies them. The BaseBO marker makes resultMessage the msg.obj either way.
	 */
	@Override
	public void doBuyMagicEmoji(final Handler handler,
			List<NameValuePair> params) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			// Clearing first keeps pairs left over from the previous request out of this one.
			httpParams.clear();
			httpParams.add(new BasicNameValuePair("method",
					"addMEOrderRelationship"));
			if (params != null && params.size() > 0) {
				httpParams.addAll(params);
			}
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text, new BaseBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Asks for the new emoji count under getNewEmojiCount. On success msg.obj is the content field
	 * of NewEmojiCountReturnBO.
	 */
	@Override
	public void doGetNewNoticeNum(final Handler handler,
			List<NameValuePair> params) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("getNewEmojiCount", baseApplication);
			if (params != null && params.size() > 0) {
				httpParams.addAll(params);
			}
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text,
									new NewEmojiCountReturnBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Sends cancelEmojiNew with a single id pair. The BaseBO marker takes the fallback parse, so
	 * msg.obj is resultMessage on both outcomes.
	 */
	@Override
	public void doCancelNewRecord(final Handler handler, String id) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("cancelEmojiNew", baseApplication);
			httpParams.add(new BasicNameValuePair("id", id));
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text, new BaseBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Fetches banners under queryBanner with no caller params. EmojiBannerReturnBO is one of the
	 * types exempt from isSuccess(), so any parsed reply gives what=1 with the whole object.
	 */
	@Override
	public void doQueryBanner(final Handler handler) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("queryBanner", baseApplication);
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text,
									new EmojiBannerReturnBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Runs searchEmoticon with the caller's params. EmojiSearchReturnBO is also exempt from
	 * isSuccess(), so a parsed reply always reports what=1 carrying the whole object.
	 */
	@Override
	public void doSearchEmoticon(final Handler handler,
			List<NameValuePair> params) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("searchEmoticon", baseApplication);
			if (params != null && params.size() > 0) {
				httpParams.addAll(params);
			}
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text,
									new EmojiSearchReturnBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fetches the holiday banner under querySpringBanner. HolidayBannerReturnBO is not exempt, so
	 * what=1 needs isSuccess() and then carries the whole object.
	 */
	@Override
	public void querySpringBanner(final Handler handler) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("querySpringBanner", baseApplication);
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text,
									new HolidayBannerReturnBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fetches holiday emoji under querySpringEmoji and reuses EmojiPackageListReturnBO. The
	 * handler therefore receives the whole parsed list object whenever the reply parses.
	 */
	@Override
	public void querySpringEmoji(final Handler handler,
			List<NameValuePair> params) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("querySpringEmoji", baseApplication);
			if (params != null && params.size() > 0) {
				httpParams.addAll(params);
			}
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text,
									new EmojiPackageListReturnBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Logs in with only the common parameters under method login. what=1 needs
	 * LoginReturnBO.isSuccess(), and msg.obj is then the whole object.
	 */
	@Override
	public void doLogin(final Handler handler) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("login", baseApplication);
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text,
									new LoginReturnBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network,
					Toast.LENGTH_SHORT).show();
		}
	}

	// PAE接口

	/** 订购动画表情 */
	@Override
	public void doOrderEmoji4PAE(final Handler handler,
			List<NameValuePair> params) {
		// Follows the same flow as doBuyRegularEmoji but under orderEmoji. EmojiOrderReturnBO's
		// content field is the success payload.
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("orderEmoji", baseApplication);
			if (params != null && params.size() > 0) {
				httpParams.addAll(params);
			}
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text,new EmojiOrderReturnBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network, Toast.LENGTH_SHORT).show();
		}
	}

	/** 赠送表情 */
	@Override
	public void doPresentEmoji(final Handler handler,
			List<NameValuePair> params) {
		// Sends present with the caller's params. On success msg.obj is EmojiSendReturnBO's
		// content field, and on failure it is its resultMessage.
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("present", baseApplication);
			if (params != null && params.size() > 0) {
				httpParams.addAll(params);
			}
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text,new EmojiSendReturnBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends blag and shares EmojiSendReturnBO with doPresentEmoji. Both methods deliver the
	 * content field on success and resultMessage on failure.
	 */
	@Override
	public void doBlag(final Handler handler, List<NameValuePair> params) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("blag", baseApplication);
			if (params != null && params.size() > 0) {
				httpParams.addAll(params);
			}
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text, new EmojiSendReturnBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network, Toast.LENGTH_SHORT).show();
		}
	}

	/** 校验效验码接口 */
	@Override
	public void doValidateValidCode(final Handler handler,
			List<NameValuePair> params) {
		// Sends validateValidCode with the caller's params. what=1 needs
		// CodeValidateReturnBO.isSuccess(), and the whole parsed object is the payload.
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("validateValidCode", baseApplication);
			if (params != null && params.size() > 0) {
				httpParams.addAll(params);
			}
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text, new CodeValidateReturnBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network, Toast.LENGTH_SHORT).show();
		}
	}

	/** 接收礼物接口 */
	@Override
	public void doAcceptBlag(final Handler handler, List<NameValuePair> params) {
		// Sends acceptBlag with the caller's params. On success msg.obj is AcceptReturnBO's
		// content field.
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("acceptBlag", baseApplication);
			if (params != null && params.size() > 0) {
				httpParams.addAll(params);
			}
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text, new AcceptReturnBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network, Toast.LENGTH_SHORT).show();
		}
	}
	/** 赠送成功接口 */
	@Override
	public void doblagSuccess(final Handler handler, String validCode) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("blagSuccess", baseApplication);
			// String.valueOf maps a null validCode to the text null, so this pair is added on
			// every call, with any null arriving as that text.
			httpParams.add(new BasicNameValuePair("validCode", String.valueOf(validCode)));
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
				@Override
				public void textLoaded(String text) {
					// EmojiBlagReturnBO's content field is the success payload.
					handlerReturnData(handler, text,new EmojiBlagReturnBO());
				}
			});
		} else {
			Toast.makeText(context, R.string.msg_not_network, Toast.LENGTH_SHORT).show();
		}
	}

	/** 查询消息接口 */
	@Override
	public void doQueryUserMessage(final Handler handler,
			List<NameValuePair> paramList) {
		// Sends queryUserMessage with the caller's paramList. what=1 needs
		// MessageReturnBO.isSuccess(), and it carries the whole object.
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("queryUserMessage", baseApplication);
			if (paramList != null && paramList.size() > 0) {
				httpParams.addAll(paramList);
			}
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text, new MessageReturnBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void doQueryChartletList(final Handler handler,
			List<NameValuePair> paramList) {
		// Sends queryChartletList and reuses EmojiPackageListReturnBO, so a parsed reply counts as
		// success with the whole object.
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("queryChartletList", baseApplication);
			if (paramList != null && paramList.size() > 0) {
				httpParams.addAll(paramList);
			}
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text, new EmojiPackageListReturnBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void querySpringMenuImage(final Handler handler) {
		// Fetches the holiday menu image under querySpringMenuImage. HolidayMenuReturnBO must
		// report isSuccess(), and the whole object is then msg.obj.
		if (NetWorkUtil.isNetworkAvailable(context)) {
			addCommonParams("querySpringMenuImage", baseApplication);
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text,
									new HolidayMenuReturnBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The caller names the server method, so one entry point serves several integral operations.
	 * The list is cleared and built without addCommonParams. Example: method m with an empty
	 * feeAmount sends only method=m and userId.
	 */
	@Override
	public void doIntegral(final Handler handler, final String method,
			String feeAmount) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			httpParams.clear();
			httpParams.add(new BasicNameValuePair("method", method));
			httpParams.add(new BasicNameValuePair("userId", baseApplication
					.getUserPhoneNum()));
			// TextUtils.isEmpty is true for null and for an empty string, so either one leaves
			// feeAmount out entirely.
			if (!TextUtils.isEmpty(feeAmount)) {
				httpParams.add(new BasicNameValuePair("feeAmount", feeAmount));
			}
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							// Each reply is also written to standard output, tagged with the
							// method name, before it is parsed.
							System.out.println("method=" + method + "text="
									+ text);
							// IntegralBO is not exempt, so what=1 needs isSuccess(), and the
							// payload is the whole object.
							handlerReturnData(handler, text, new IntegralBO());
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Turns one response into one Message, with what=1 and a payload on success or what=0 and a
	 * reason otherwise. Example: a JSON detail reply takes the EmojiDetailReturnBO branch, and if
	 * isSuccess() holds, the handler gets what=1 with its content field.
	 */
	public void handlerReturnData(Handler handler, String text, BaseBO retData) {
		Message msg = new Message();
		// Null or empty text counts as failure, with the literal string null as obj rather than a
		// null reference.
		if (TextUtils.isEmpty(text)) {
			msg.what = 0;
			msg.obj = "null";
		} else {
			// Only text that PatternUtil accepts as JSON reaches gson; anything else becomes the
			// format-error failure below.
			if (PatternUtil.isJson(text)) {
				// Despite its name, isSuccess holds the payload for msg.obj: either the whole
				// parsed object or its content field, depending on the branch taken.
				Object isSuccess = "";
				// Branches are tested top to bottom and the first instanceof match wins, so a type
				// extending one listed earlier would be parsed as that earlier type.
				if (retData instanceof EmojiPackageListReturnBO) {
					retData = gson.fromJson(text,
							EmojiPackageListReturnBO.class);
					isSuccess = retData;
				} else if (retData instanceof EmojiDetailReturnBO) {
					retData = gson.fromJson(text, EmojiDetailReturnBO.class);
					isSuccess = ((EmojiDetailReturnBO) retData).content;
				} else if (retData instanceof EmojiOrderReturnBO) {
					retData = gson.fromJson(text, EmojiOrderReturnBO.class);
					isSuccess = ((EmojiOrderReturnBO) retData).content;
				} else if (retData instanceof HotWordReturnBO) {
					retData = gson.fromJson(text, HotWordReturnBO.class);
					isSuccess = ((HotWordReturnBO) retData).content;
				} else if (retData instanceof NewEmojiCountReturnBO) {
					retData = gson.fromJson(text, NewEmojiCountReturnBO.class);
					isSuccess = ((NewEmojiCountReturnBO) retData).content;
				} else if (retData instanceof EmojiBannerReturnBO) {
					retData = gson.fromJson(text, EmojiBannerReturnBO.class);
					isSuccess = retData;
				} else if (retData instanceof HolidayBannerReturnBO) {
					retData = gson.fromJson(text, HolidayBannerReturnBO.class);
					isSuccess = retData;
				} else if (retData instanceof EmojiSearchReturnBO) {
					retData = gson.fromJson(text, EmojiSearchReturnBO.class);
					isSuccess = retData;
				} else if (retData instanceof EmojiSendReturnBO) {
					retData = gson.fromJson(text, EmojiSendReturnBO.class);
					isSuccess = ((EmojiSendReturnBO) retData).content;
				} else if (retData instanceof MessageReturnBO) {
					retData = gson.fromJson(text, MessageReturnBO.class);
					isSuccess = retData;
				} else if (retData instanceof CodeValidateReturnBO) {
					retData = gson.fromJson(text, CodeValidateReturnBO.class);
					isSuccess = retData;
				} else if (retData instanceof HolidayMenuReturnBO) {
					retData = gson.fromJson(text, HolidayMenuReturnBO.class);
					isSuccess = retData;
				} else if (retData instanceof LoginReturnBO) {
					retData = gson.fromJson(text, LoginReturnBO.class);
					isSuccess = retData;
				} else if (retData instanceof EmojiBlagReturnBO) {
					retData = gson.fromJson(text, EmojiBlagReturnBO.class);
					isSuccess = ((EmojiBlagReturnBO) retData).content;
				} else if (retData instanceof UpdateMenuReturnBo) {
					retData = gson.fromJson(text, UpdateMenuReturnBo.class);
					isSuccess = retData;
				}else if (retData instanceof IntegralBO) {
					retData = gson.fromJson(text, IntegralBO.class);
					isSuccess = retData;
				}else if (retData instanceof AcceptReturnBO) {
					retData = gson.fromJson(text, AcceptReturnBO.class);
					isSuccess = ((AcceptReturnBO) retData).content;
				}else {
					retData = gson.fromJson(text, BaseBO.class);
					isSuccess = retData.resultMessage;
				}
				// Only these three types skip isSuccess(). Every other branch, including the
				// BaseBO fallback, needs the parsed object to report success for what=1.
				if (retData instanceof EmojiPackageListReturnBO
						|| retData instanceof EmojiBannerReturnBO
						|| retData instanceof EmojiSearchReturnBO) {
					// list-type results count as success whenever they parsed
					if (retData != null) {
						msg.what = 1;
						msg.obj = isSuccess;
					} else {
						msg.what = 0;
						msg.obj = retData.resultMessage;
					}
				} else {
					// On failure msg.obj is the server's resultMessage, whatever payload the
					// branch had chosen.
					if (retData != null && retData.isSuccess()) {
						msg.what = 1;
						msg.obj = isSuccess;
					} else {
						msg.what = 0;
						msg.obj = retData.resultMessage;
					}
				}
			} else {
				// The obj is a fixed message stating that the returned JSON format is wrong.
				msg.what = 0;
				msg.obj = "返回json格式错误";
			}
		}
		// A null handler is allowed; the Message is still built and then dropped.
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * Clears httpParams and sends only method=queryRelation and the ids string, without common
	 * fields. UpdateMenuReturnBo must report isSuccess() for what=1, with the whole object as
	 * payload.
	 */
	@Override
	public void doUpdateMenu(final Handler handler, String ids) {
		// Offline, this method messages the handler directly instead of showing a toast, so the
		// handler must be non-null on that path.
		if (NetWorkUtil.isNetworkAvailable(context)) {
			httpParams.clear();
			httpParams.add(new BasicNameValuePair("method", "queryRelation"));
			httpParams.add(new BasicNameValuePair("ids", ids));
			httpRequest = HttpRequestFactory.requestWithURL(context,
					httpRequestUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							handlerReturnData(handler, text,
									new UpdateMenuReturnBo());
						}
					});
		} else {
			// The splash waits for this handler before moving on, so offline it gets a failure too.
			handler.obtainMessage(0, context.getString(R.string.msg_not_network)).sendToTarget();
		}

	}

	/**
	 * Sends a push payload to pushHttpUrl instead of httpRequestUrl, and the reply text is only
	 * printed to standard output.
	 */
	@Override
	public void doPushMsg(final Handler handler, PushBO pushBo) {
		if (NetWorkUtil.isNetworkAvailable(context)) {
			// This assigns the field instead of clearing it, so later methods that add to
			// httpParams work on the list built here from pushBo.
			httpParams = AcceptReturnBO.initPushHttpParams(pushBo);
			httpRequest = HttpRequestFactory.requestWithURL(context,
					pushHttpUrl, httpParams);
			httpRequest
					.startAsynRequestString(new HttpRequestFactory.HttpLoadTextCallBack() {
						@Override
						public void textLoaded(String text) {
							System.out.println("push=" + text);
						}
					});
		} else {
			Toast.makeText(context, R.string.msg_not_network,
					Toast.LENGTH_SHORT).show();
		}
		
	}

}
