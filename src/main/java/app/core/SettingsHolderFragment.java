package app.core;

public class SettingsHolderFragment extends BaseDialogFragment {
    // region 变量声明

    //指定实例
    public static SettingsHolderFragment instance;

    // endregion 变量声明


    // region setter、getter

    public static SettingsHolderFragment getInstance() {
        // Returns null until something assigns the static field.
        return instance;
    }
    // endregion setter、getter
}
