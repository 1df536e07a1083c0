/*
 * Builds and shows an alert with a title, a message and one OK button that only dismisses it;
 * status picks the success icon when true and the fail icon when false.
 */
package dialogmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.rallaren.bls.international.R;

/**
 * Shows a one-button alert, marked as a success or a failure.
 */
public class AlertDialogManager
{
	public void showAlertDialog(Context context, String title, String message, Boolean status, String from)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
