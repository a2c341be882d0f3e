/*
 * The stand-in platform's operations for community mall and group purchase.
 */
package platform;

public class MallOps {

	static void register(PlatformServer server) {
	}
}
