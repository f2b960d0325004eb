package mtopsdk.mtop.config;

class ParseSwitchConfigTask implements Runnable{
    final SwitchConfigReceiver receiver;
    ParseSwitchConfigTask(SwitchConfigReceiver receiver){
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Re-reads both switch lists from the config center when the broadcast arrives.
        SwitchConfigManager.getInstance().updateSecurityAppKeyApiList();
        SwitchConfigManager.getInstance().updateValidateRespSignApiList();
    }
}
