/*
 * Lets each launch carry its own callback. The private constructor registers one launcher whose
 * fixed result lambda forwards to the callback field, and launch stores the callback in that field
 * before starting the request. The static factory builds the start-activity-for-result variant, so
 * results arrive as ActivityResult objects.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * An Activity Result API launcher that takes its callback at launch time. It must be registered
 * before the caller is created, e.g. as a field initializer.
 */
public class BetterActivityResult<Input, Result> {

    public interface OnActivityResult<O> {
        void onActivityResult(O result);
    }

    private final ActivityResultLauncher<Input> launcher;
    /**
     * Null until the first launch; while it is null, the registered lambda delivers nothing.
     */
    private OnActivityResult<Result> onActivityResult;

    public static BetterActivityResult<Intent, ActivityResult> registerActivityForResult(ActivityResultCaller caller) {
        return new BetterActivityResult<>(caller, new ActivityResultContracts.StartActivityForResult());
    }

    private BetterActivityResult(ActivityResultCaller caller, ActivityResultContract<Input, Result> contract) {
        // Registration happens once per instance, so every launch of this object shares this one
        // lambda.
        launcher = caller.registerForActivityResult(contract, result -> {
            if (onActivityResult != null) {
                onActivityResult.onActivityResult(result);
            }
        });
    }

    public void launch(Input input, OnActivityResult<Result> onActivityResult) {
        // Stored before launching so the lambda finds it when the result comes back.
        this.onActivityResult = onActivityResult;
        launcher.launch(input);
    }
}
