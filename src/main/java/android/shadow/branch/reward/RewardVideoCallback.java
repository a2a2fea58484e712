package android.shadow.branch.reward;

/**
 * The name the app's dialogs use for {@link RewardCallback}.
 */
public interface RewardVideoCallback extends RewardCallback {
}
