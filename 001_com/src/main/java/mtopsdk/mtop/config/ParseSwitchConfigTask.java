package mtopsdk.mtop.config;

class ParseSwitchConfigTask implements Runnable{
    final SwitchConfigReceiver receiver;
    ParseSwitchConfigTask(SwitchConfigReceiver receiver){
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Re-reads both switch lists and the api cache settings from the config center when the
        // broadcast arrives.
        SwitchConfigManager.getInstance().updateSecurityAppKeyApiList();
        SwitchConfigManager.getInstance().updateValidateRespSignApiList();
        SwitchConfigManager.getInstance().updateApiCacheConfigs();
    }
}
