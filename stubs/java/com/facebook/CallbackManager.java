// Stand-in for the Facebook SDK (a sign-in service that can't be had here). Its LoginButton and
// ShareDialog report without an activity result of their own, so no result is consumed here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
