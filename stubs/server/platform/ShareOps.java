/*
 * The stand-in platform's operations for forum, government affairs and the user's own pages.
 */
package platform;

public class ShareOps {

	static void register(PlatformServer server) {
	}
}
