package mtopsdk.mtop.body;

import anetwork.channel.g_2;

/**
 * Fixed name/value pair: a() returns the name and b() the value.
 */
public class Header2 implements g_2{

    private String name;
    private String value;

    public Header2(String name,String value){
        this.name  = name;
        this.value = value;
    }

    @Override
    public String a() {
        return name;
    }

    @Override
    public String b() {
        return value;
    }

}
