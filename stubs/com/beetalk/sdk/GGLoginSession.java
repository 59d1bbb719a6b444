/*
 * Stand-in for the platform's sign-in SDK: its login screens are not rebuilt. There is no session
 * until a caller signs one in with signIn.
 */
package com.beetalk.sdk;

public class GGLoginSession {

    private static GGLoginSession current;

    private final TokenValue tokenValue;
    private final int platform;

    public static class TokenValue {
        private final String openId;
        private final String authToken;

        TokenValue(String openId, String authToken) {
            this.openId = openId;
            this.authToken = authToken;
        }

        public String getOpenId() {
            return openId;
        }

        public String getAuthToken() {
            return authToken;
        }
    }

    private GGLoginSession(String openId, String authToken, int platform) {
        this.tokenValue = new TokenValue(openId, authToken);
        this.platform = platform;
    }

    /** The user's part in the SDK's own login screens: makes the signed-in session current. */
    public static void signIn(String openId, String authToken, int platform) {
        current = new GGLoginSession(openId, authToken, platform);
    }

    public static void signOut() {
        current = null;
    }

    public static boolean checkSessionValidity() {
        return current != null;
    }

    public static GGLoginSession getCurrentSession() {
        return current;
    }

    public TokenValue getTokenValue() {
        return tokenValue;
    }

    public int getPlatform() {
        return platform;
    }
}
