package unnamed;

public final class AutoTaskAction extends TaskAction
{
	private String accountName;
	private boolean loginDone;

	public AutoTaskAction(String accountName)
	{
		super(6);
		this.loginDone = !Platform.isReloginEnabled();
		this.accountName = accountName;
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
			ServerSender.getInstance().sendCredentialsAlt(this.accountName, "PASSWORD_PLACEHOLDER", "");

			try
			{
				Thread.sleep(5000L);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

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
