// Stand-in for Firebase's remote-config interop RolloutAssignment (firebase-remoteconfig-interop, Google's
// repository only): one rollout's variant and parameter. No behaviour of its own.
package com.google.firebase.remoteconfig.interop.rollouts

class RolloutAssignment(val rolloutVariant: Any, val parameterKey: String, val parameterValue: String, val templateVersion: Long)
