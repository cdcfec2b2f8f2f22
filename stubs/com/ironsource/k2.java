/* Stand-in for a type of the IronSource ads SDK (see com.unity3d.mediation.LevelPlay); the app names only the type. */
package com.ironsource;

public class k2 {
}
