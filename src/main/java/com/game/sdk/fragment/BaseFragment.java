/*
 * Base for the SDK's fragments. It supplies toast helpers that run on the UI thread, resource-id
 * lookup by name in the host app's package, and a privacy-agreement request.
 */
package com.game.sdk.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.GameUserResult;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment {
	private Toast toast;
	/**
	 * Int overloads resolve the string resource inside the UI-thread runnable. Any exception is
	 * ignored, e.g. a NullPointerException from getActivity() after the fragment detaches, and
	 * then no toast appears.
	 */
	protected void makeToastLong(final int resId) {
		try {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Util.toastText(getActivity(), getActivity().getString(resId));
				}
			});
		} catch (Exception e) {
		}
	}

	protected void makeToastShort(final int resId) {
		try {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Util.toastText(getActivity(), getActivity().getString(resId));
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Null or empty text returns before any UI work, so callers may pass server messages
	 * unchecked.
	 */
	protected void makeToastLong(final String content) {
		if (TextUtils.isEmpty(content)) {
			return;
		}
		try {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Util.toastText(getActivity(), content+"");
				}
			});
		} catch (Exception e) {
		}
	}

	protected void makeToastShort(final String content) {
		if (TextUtils.isEmpty(content)) {
			return;
		}
		try {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Util.toastText(getActivity(), content+"");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists; all these lookups
	 * need an attached activity.
	 */
	public int getViewId(String viewName) {
		return getActivity().getResources().getIdentifier(viewName, "id", getActivity().getPackageName());
	}

	public int getLayoutId(String name) {
		return getActivity().getResources().getIdentifier(name, "layout", getActivity().getPackageName());
	}

	public int getStringId(String name) {
		return getActivity().getResources().getIdentifier(name, "string", getActivity().getPackageName());
	}

	public int getColorId(String name) {
		return getActivity().getResources().getIdentifier(name, "color", getActivity().getPackageName());
	}

	public int getDrawableId(String name) {
		return getActivity().getResources().getIdentifier(name, "drawable", getActivity().getPackageName());
	}

	/**
	 * Posts game id, sdk_uid, token and username from the stored user. Only a failure is surfaced,
	 * as a toast, and a success response is ignored.
	 */
	public void AgreePrivacy() {
		Map<String, Object> pars = new HashMap<String, Object>();
		pars.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
		pars.put("sdk_uid", UserManager.getInstance(getActivity()).getUserInfo().appuid);
		pars.put("token", UserManager.getInstance(getActivity()).getUserInfo().loginToken);
		pars.put("username", UserManager.getInstance(getActivity()).getUserInfo().username);
		OkhttpRequestUtil.post(getActivity(), ServiceInterface.postMemberA, pars,
				new TCallback<GameUserResult>(getActivity(),GameUserResult.class) {
					@Override
					public void onFaild(int code, String errorMsg) {
						makeToastShort(errorMsg);
					}

					@Override
					public void onSuccess(final GameUserResult response, int id) {
					}
				});
	}
}
