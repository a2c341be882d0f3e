/*
 * The stand-in platform's operations for smart home: equipment, alarm records, appliance control.
 */
package platform;

public class SmartHomeOps {

	static void register(PlatformServer server) {
	}
}
