/*
 * The stand-in platform's operations for property: notices, repairs, owner feedback, campaigns, evaluations, company.
 */
package platform;

public class PropertyOps {

	static void register(PlatformServer server) {
	}
}
