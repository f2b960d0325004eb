package mtopsdk.mtop.body;

import anetwork.channel.NameValue;

/**
 * Fixed name/value pair: getName() returns the name and getValue() the value.
 */
public class Header2 implements NameValue{

    private String name;
    private String value;

    public Header2(String name,String value){
        this.name  = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

}
