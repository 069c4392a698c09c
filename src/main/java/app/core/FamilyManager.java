package app.core;

import com.ralredor.tvcore.family.model.FamilyAccountInfo;

import java.io.IOException;

/**
 * The user's family account (/api/user/familyAccount/user/getInfo): whether it is open, its
 * members, and the QR that invites to it.
 */
public class FamilyManager {
    public FamilyAccountInfo familyAccount;

    public FamilyAccountInfo getFamilyAccount() {
        return familyAccount;
    }

    public void fetchFamilyAccount(final FamilyAccountCallback callback) {
        HttpClient.enqueue(ApiConfig.getInstance().getFamilyAccountRequest(), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                com.alibaba.fastjson.JSONObject data = ProductPresenter.data(response);
                if (data == null) {
                    callback.onFailure();
                    return;
                }
                familyAccount = data.toJavaObject(FamilyAccountInfo.class);
                callback.onFamilyAccountLoaded(familyAccount);
            }
        });
    }
}
