/*
 * Wraps BaseGGHelper as a lazily created singleton for Google sign-in, score submission and
 * leaderboard display. Each public entry records what it wants in typeRequest and its score or
 * leaderboard fields. If the helper is not yet initialized it runs init4Native on the UI thread;
 * otherwise it acts at once when signed in or starts a user sign-in. The stored request is then
 * carried out from onSignInSucceeded, or directly in init4Native when setup is already done.
 * isRequestLogin lets only one score submission be pending at a time.
 */
package com.games.helper.game;

import android.app.Activity;
import android.content.Intent;

import com.games.activities.GameActivity;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;

public class GGHelper extends BaseGGHelper {
    private static GGHelper mInstance = null;
    /**
     * Request code passed when launching the leaderboard screen.
     */
    private static final int RESULT_CODE_SHOWLB = 5007;
    public static GGHelper getInstance(){
        if (mInstance == null) {
            mInstance = new GGHelper();
            // isRequestLogin gates submitScore until a sign-in succeeds.
            mInstance.isRequestLogin = false;
        }

        return mInstance;
    }

    protected int mRequestedClients = CLIENT_GAMES;
    private int typeRequest = -1; // 1 login, 2 submit, 3 show leaderboard
    private int mScoreSubmit = 0;
    private boolean isRequestLogin = false;
    /**
     * Placeholder id used until submitScore or showLeaderBoard stores a real one.
     */
    private String mLeaderBoardsubmit = "REPLACE_HERE";
    public boolean isInitGG = false;

    private GGHelper(){
        typeRequest = -1;
    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // A 9001 result without data marks a login request as made, which blocks submitScore
        // until a sign-in succeeds.
        if (request == RC_RESOLVE && data == null){
            isRequestLogin = true;
        }
    }

    public void init4Native(Activity ac){
        // Set before init so later submitScore and showLeaderBoard calls skip re-initialising and
        // act directly.
        isInitGG = true;
        init( ac, mRequestedClients, new BaseGGHelper.GameHelperListener() {
            @Override
            public void onSignInSucceeded() {
                // Clearing the flag first lets a new submitScore be accepted once sign-in has
                // happened.
                isRequestLogin = false;
                if(typeRequest == 1){
                    handleLogin();
                }else if(typeRequest == 2){
                    Games.Leaderboards.submitScore(getApiClient(), mLeaderBoardsubmit, mScoreSubmit);
                }else if(typeRequest == 3){
                    mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), mLeaderBoardsubmit), RESULT_CODE_SHOWLB);
                }
            }
            @Override
            public void onSignInFailed() {
                // Only a login request reports failure to native code; a failed submit leaves
                // isRequestLogin set, so further submitScore calls are ignored until a sign-in
                // succeeds.
                if(typeRequest == 1){
                    onLogin(0,"","","","");
                }
            }
        } );
        // When base setup has already finished, the stored request is handled here instead of
        // waiting for a listener callback.
        if (mSetupDone) {
            if (getInstance().isSignedIn()) {
                if (typeRequest == 1) {
                    handleLogin();
                } else if (typeRequest == 2) {
                    Games.Leaderboards.submitScore(getInstance().getApiClient(), getInstance().mLeaderBoardsubmit, getInstance().mScoreSubmit);
                } else if (typeRequest == 3) {
                    getInstance().mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getInstance().getApiClient(), getInstance().mLeaderBoardsubmit), RESULT_CODE_SHOWLB);
                }
            } else {
                getInstance().beginUserInitiatedSignIn();
            }
        }
    }

    /**
     * Only records the request; the login itself runs once init4Native or a sign-in success sees
     * typeRequest 1.
     */
    public static void login(){
        getInstance().typeRequest = 1;
    }

    public native void onLogin(int status, String aCode, String idToken, String email, String display);

    private void handleLogin(){
        // Silent sign-in reuses cached credentials without UI. On success native code gets status
        // 1 with the account id, an empty string, the email and the display name; on a null or
        // failed result it gets status 0 and empty strings.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        ResultCallback<GoogleSignInResult> callback = new ResultCallback<GoogleSignInResult>() {
            @Override
            public void onResult(GoogleSignInResult result) {
                if(result!=null && result.isSuccess()){
                    GoogleSignInAccount acct = result.getSignInAccount();
                    String userId = acct.getId();
                    String authCode = "";
                    String email = acct.getEmail();
                    String display = acct.getDisplayName();
                    onLogin(1,userId,authCode,email,display);
                }else {
                    onLogin(0,"","","","");
                }
            }
        };
        if (opr.isDone()) {

            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            callback.onResult(opr.get());
        } else {
            opr.setResultCallback(callback);
        }
    }

    public static void submitScore (int score, String leaderBoard) {
        // While a submission is pending, the call is dropped entirely, including its score.
        if (!getInstance().isRequestLogin) {
            getInstance().isRequestLogin =true;
            getInstance().typeRequest = 2;
            getInstance().mScoreSubmit = score;
            getInstance().mLeaderBoardsubmit = leaderBoard;
            // GameActivity.appActivity must be set here; the score waits in mScoreSubmit until
            // sign-in completes.
            if (!getInstance().isInitGG) {
                GameActivity.appActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getInstance().init4Native(GameActivity.appActivity);
                    }
                });
            } else {
                if (getInstance().isSignedIn()) {
                    Games.Leaderboards.submitScore(getInstance().getApiClient(), getInstance().mLeaderBoardsubmit, getInstance().mScoreSubmit);
                    // Submitted immediately, so the guard is lifted for the next call.
                    getInstance().isRequestLogin = false;
                } else {
                    getInstance().beginUserInitiatedSignIn();
                }
            }
        }
    }

    /**
     * Unlike submitScore there is no pending guard, so each call overwrites typeRequest and the
     * leaderboard id, also replacing a pending submit.
     */
    public static void showLeaderBoard(String leaderBoardId) {
        getInstance().typeRequest = 3;
        getInstance().mLeaderBoardsubmit = leaderBoardId;
        if (!getInstance().isInitGG) {
            GameActivity.appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getInstance().init4Native(GameActivity.appActivity);
                }
            });
        } else {
            if (getInstance().isSignedIn()) {
                getInstance().mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getInstance().getApiClient(), getInstance().mLeaderBoardsubmit), RESULT_CODE_SHOWLB);
            } else {
                getInstance().beginUserInitiatedSignIn();
            }
        }
    }
}
