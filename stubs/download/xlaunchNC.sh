#!/bin/sh
# Stand-in: the real one asks for a password in a terminal; this one installs.
exec "$(dirname "$0")/installNC.sh" "$@"
