/*
 * Holds constant texts: four paragraphs shown as the child texts of the About screen's groups, and
 * the country names offered as nationalities on the query form.
 */
package com.rallaren.bls.international;

/**
 * Fixed texts of the About screen and the nationalities offered on the query form.
 */
public class RawMaterial
{
	public static final String companyProfile = "We are a service centre for visa, passport and consular work. "
			+ "Governments and their missions hand us the front office of their applications, "
			+ "so applicants can apply, pay and collect close to home.";

	public static final String visionMission = "Our vision is a visa and passport service that is simple and open to all. "
			+ "Our mission is to take each application carefully, keep applicants informed "
			+ "and return their documents on time.";

	public static final String LeadershipTeam = "Our leadership team brings long experience of public services, "
			+ "travel and technology. It sets the standards that every centre follows.";

	public static final String heritageValues = "We grew from a small travel office into an international network of centres. "
			+ "Integrity, courtesy and care for personal data guide our work.";

	/**
	 * The form's nationality spinner shows a placeholder at position 0 and then these names, so
	 * spinner position n stands for element n-1; position 9, for example, is index 8, India. The
	 * value stored and sent is the name itself.
	 */
	public static final String[] countryName = { "Afghanistan", "Australia", "Bangladesh", "Canada", "China",
			"Egypt", "France", "Germany", "India", "Indonesia", "Italy", "Japan", "Kenya", "Malaysia", "Nepal",
			"Nigeria", "Pakistan", "Philippines", "Saudi Arabia", "South Africa", "Spain", "Sri Lanka",
			"United Arab Emirates", "United Kingdom", "United States" };
}
