/* Stand-in backend endpoints for accounts: sign-up, log-in, password and email changes, profile pictures, the choice of interests. */
package canword.stub;

final class Accounts {
	static void register(StandInServer server) {
	}
}
