package app.core;

import com.ralredor.tvcore.family.model.FamilyAccountInfo;

/**
 * Gets the user's family account, or a failure.
 */
public interface FamilyAccountCallback {
    void onFamilyAccountLoaded(FamilyAccountInfo familyAccountInfo);

    void onFailure();
}
