// Stand-in for AnyThink/TopOn's ATAdSourceStatusListener (the app only clears it; the stand-in reports nothing).
package com.anythink.core.api;

public interface ATAdSourceStatusListener {
}
