#!/usr/bin/env bash
# Starts the API stand-in server and the app's launcher activity (or the activity class given second) under
# Robolectric, taps the given view ids (comma separated, e.g. src/build/start.sh login_privacy_agree,guide_enter;
# id=text types into a field),
# prints each screen and writes target/screens/<n>.png.
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -B -q -ntp test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dtaps="${1:-}" -Dactivity="${2:-}" -DtrimStackTrace=false
