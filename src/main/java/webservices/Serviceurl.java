package webservices;

/**
 * The service's addresses. They stand under one base address, which the system property
 * bls.service.url replaces (for example http://127.0.0.1:8080/ for the replacement in stubs/).
 */
public class Serviceurl
{
	public static final String baseUrl = System.getProperty("bls.service.url", "http://www.travel-portal.example/");

	public static final String countryService_url = baseUrl + "country";
	public static final String blsTrack = baseUrl + "track?action=track";
	public static final String blsApply = baseUrl + "apply?";
	public static final String blsApplyEmail = baseUrl + "applyEmail?";
}
