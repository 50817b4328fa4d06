#!/bin/bash
# The start command: the stand-in server, then the app from its launcher under Robolectric.
# Person actions come on standard input (type ID TEXT, click ID|TEXT, swipe ID, scroll ID, pull ID, back, wait MS, open ACTIVITY [K=V ...], show).
# An optional first argument opens that activity (with K=V extras) after the launcher, like `am start`.
set -e
cd "$(dirname "$0")"
mvn -B -q -o test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-cp.txt >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Dstart.open="$*" \
	-cp target/test-classes:target/classes:target/lib/monitor/classes.jar:target/lib/idling/classes.jar:$(cat target/test-cp.txt) \
	org.junit.runner.JUnitCore com.prilenix.biz.Start
