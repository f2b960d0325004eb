/*
 * Pool task, submitted at the end of initCore, that runs MtopInitializer.initExtra for the given
 * context.
 */
package mtopsdk.mtop.env;

import android.content.Context;

final class ExtraInitTask implements Runnable{
    
final Context context;

    ExtraInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        MtopInitializer.initExtra(context);
    }
}
