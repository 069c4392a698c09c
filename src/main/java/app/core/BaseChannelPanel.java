package app.core;
public class BaseChannelPanel {}
