package com.alibaba.wireless.security.open;

/**
 * Marks a security guard component. The components share no methods; each interface that extends
 * this one names its own.
 */
public interface IComponent {
}
