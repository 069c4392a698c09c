/*
 * Queues a red-envelope info request and acts on the result. A RedEnveInfo refreshes the user info
 * and clears the stored reward unless its rewards type is 1 or 2. An Integer result of 13005
 * clears the reward too. Errors are handled like an empty result, which changes no user state. In
 * every case the static finish callback, if one is set, is told once handling ends.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.redenve.entity.RedEnveInfo;

public class RedEnvelopeManager {
	private static FinishCallback finishCallback;

	public static void requestRedEnvelope(final Context context) {
		HttpClient.enqueue(ApiConfig.getInstance().getRedEnvelopeInfoRequest(), new ResponseCallback() {
			@Override
			public void onSuccess(Object object) {
				handleResult(object);
			}

			@Override
			public void onError(Exception e) {
				handleResult(null);
			}

			private void handleResult(Object rewards) {
				setRewardPicType(1);
				if (rewards != null && rewards instanceof RedEnveInfo) {
					UserInfo.getInstance(context).refresh();
					RedEnveInfo reveInfo = (RedEnveInfo) rewards;
					if (reveInfo.getRewardsType() != 2 && reveInfo.getRewardsType() != 1) {
						UserInfo.getInstance(context).clearReward();
					} else {
						setRedEnvelope(reveInfo);
					}
				} else if (rewards != null && rewards instanceof Integer) {
					int code = (Integer) rewards;
					if (code == 13005) {
						UserInfo.getInstance(context).clearReward();
					}
				}

				if (getFinishCallback() != null) {
					getFinishCallback().onFinish();
				}

			}
		}, new RedEnvelopeRequestOptions());

	}

	public static FinishCallback getFinishCallback() {
		return finishCallback;
	}

	public static int setRewardPicType(int rewardPicType) {
		return rewardPicType;
	}

	public static RedEnveInfo setRedEnvelope(RedEnveInfo info) {
		return info;
	}

}
