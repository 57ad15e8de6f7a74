// Stand-in for the second ad network's SDK, which is not rebuilt here: who the ads are for.
package com.startapp.android.publish.adsCommon;

public class SDKAdPreferences {
	public enum Gender {
		FEMALE, MALE
	}

	int age;
	Gender gender;

	public void setAge(int age) {
		this.age = age;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}
}
