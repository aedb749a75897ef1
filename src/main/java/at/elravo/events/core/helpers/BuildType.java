/*
 * Maps the build_type strings of the app configuration to enum constants; fromValue returns null
 * for an unknown or null value.
 */
package at.elravo.events.core.helpers;

public enum BuildType {

	DEV("dev"),
	TEST("test"),
	PROD("prod"),
	UI_TEST("ui-test");

	private String value;

	BuildType(String value) {
		this.value = value;
	}

	public static BuildType fromValue(String val) {
		BuildType result = null;
		for(BuildType type: values()){
			if(type.value.equals(val)) {
				result = type;
				break;
			}
		}
		return result;
	}
}
