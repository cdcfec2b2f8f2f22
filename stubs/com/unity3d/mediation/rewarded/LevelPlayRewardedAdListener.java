/* Stand-in for the LevelPlay ads SDK's rewarded-ad listener (see LevelPlay); the app names only the type. */
package com.unity3d.mediation.rewarded;

public interface LevelPlayRewardedAdListener {
}
