/* Stand-in for Instagram's v1 API and sign-in, under /instagram/. */
package canword.stub;

import com.sun.net.httpserver.HttpServer;

final class Instagram {
	static void register(StandInServer server, HttpServer http) {
	}
}
