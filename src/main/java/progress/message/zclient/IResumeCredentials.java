package progress.message.zclient;

/**
 * What a client presents to resume its session. ClientConnectParms implements it; nothing calls
 * through it yet, so it declares no member.
 */

public interface IResumeCredentials
{
}
