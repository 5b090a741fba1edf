/*
 * Task action that, when relogin is enabled, sends a one-time login with stored credentials at
 * task step 3 and otherwise runs the base action; it is offered only from task step 17 on.
 */
package unnamed;

public final class AutoTaskAction extends TaskAction
{
	private String accountName;
	private String password;
	private boolean loginDone;

	public AutoTaskAction(String accountName, String password)
	{
		super(6);
		// Starting loginDone as true when relogin is off means the login branch in performAction
		// never runs.
		this.loginDone = !Platform.isReloginEnabled();
		this.accountName = accountName;
		this.password = password;
	}

	@Override
	public boolean canStart(Player player)
	{
		return player.taskStep >= 17;
	}

	@Override
	public void performAction(Player player, byte b1, byte b2)
	{
		if (player.taskStep == 3 && !this.loginDone)
		{
			ServerSender.getInstance().sendLogin();
			ServerSender.getInstance().sendCredentialsAlt(this.accountName, this.password, "");

			try
			{
				Thread.sleep(5000L);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			// The flag is set only after the 5-second pause, so the login is sent once and later
			// step-3 calls fall through to the base action.
			this.loginDone = true;
			return;
		}

		super.performAction(player, b1, b2);
	}

	public String toString()
	{
		return "Auto Nhiệm Vụ 20S";
	}
}
