package ec02.af.abstracts;

/**
 * 
 * Stand-in for the EC02 application framework, which supplies this class at run time: the base
 * of an application. The library only takes it as the parameter of DetailLog.toLog.
 * 
 */
public abstract class AbstractAF {

}
