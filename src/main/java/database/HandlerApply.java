/*
 * Holds the six text values of one query form, in the same order as the saved-query table's
 * columns: first name, last name, mobile, email, nationality and message. After construction they
 * are only read back through getters.
 */
package database;

/**
 * One query saved offline: the six values of the query form.
 */
public class HandlerApply
{
	String fname, lname, mobile, email, nationality, message;

	public HandlerApply(String fname, String lname, String mobile, String email, String nationality, String message)
	{
		this.fname = fname;
		this.lname = lname;
		this.mobile = mobile;
		this.email = email;
		this.nationality = nationality;
		this.message = message;
	}

	public String getFname()
	{
		return fname;
	}

	public String getLname()
	{
		return lname;
	}

	public String getMobile()
	{
		return mobile;
	}

	public String getEmail()
	{
		return email;
	}

	public String getNationality()
	{
		return nationality;
	}

	public String getMessage()
	{
		return message;
	}
}
